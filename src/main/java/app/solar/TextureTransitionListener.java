/*
 * Two callbacks: which edges to show, and the fade fraction between current and next.
 */
package app.solar;

import app.gl.texture.Edge;

/**
 * Told by ImageUpdater, on its scheduler thread, which two pictures to show and how far the fade
 * from current to next has gone.
 */
public interface TextureTransitionListener {
  void onTexturesChanged(Edge current, Edge next);

  void onFadeChanged(float fade);
}
