precision mediump float;
uniform sampler2D uCurrent;
uniform sampler2D uNext;
uniform float uFade;
varying vec2 vTexCoord;
void main() {
  gl_FragColor = mix(texture2D(uCurrent, vTexCoord), texture2D(uNext, vTexCoord), uFade);
}
