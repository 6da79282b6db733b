// Base of every ParamFilter shader: ParamFilter appends the A part (filterA) and the B part (filterB).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float applyFilter;

vec3 filterA(vec3 color);
vec3 filterB(vec3 original, vec3 filtered);

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 rgb = color.rgb;
    if (applyFilter > 0.5) {
        rgb = clamp(filterB(rgb, filterA(rgb)), 0.0, 1.0);
    }
    gl_FragColor = vec4(rgb, color.a);
}
