// Stand-in for sdk.core.common.events.EventPublisher: publishes events; the app calls none of its members.
package sdk.core.common.events;

public interface EventPublisher {
}
