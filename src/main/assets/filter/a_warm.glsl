// Warm tint: more red, less blue.
vec3 filterA(vec3 color)
{
    return color * vec3(1.10, 1.02, 0.85) + vec3(0.03, 0.01, 0.0);
}
