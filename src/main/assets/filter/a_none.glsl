vec3 filterA(vec3 color)
{
    return color;
}
