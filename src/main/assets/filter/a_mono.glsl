// Grayscale by luminance.
vec3 filterA(vec3 color)
{
    return vec3(dot(color, vec3(0.299, 0.587, 0.114)));
}
