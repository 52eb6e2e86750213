// Stand-in for com.google.firebase.events.Publisher: publishes events; the app calls none of its members.
package com.google.firebase.events;

public interface Publisher {
}
