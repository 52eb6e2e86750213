attribute vec3 aPosition;
uniform float uZoom;
uniform vec2 uOffset;
uniform float uScroll;
uniform vec2 uScale;
varying vec2 vTexCoord;
void main() {
  vec2 size = uScale / uZoom;
  vec2 start = vec2((1.0 - uScale.x) * uScroll, (1.0 - uScale.y) * 0.5) + (uScale - size) * (uOffset + 1.0) * 0.5;
  vTexCoord = start + vec2(aPosition.x, 1.0 - aPosition.y) * size;
  gl_Position = vec4(aPosition.xy * 2.0 - 1.0, 0.0, 1.0);
}
