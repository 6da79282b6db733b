// Strength of the A part: level 0 keeps the photo, 1 shows the filter fully.
uniform float level;

vec3 filterB(vec3 original, vec3 filtered)
{
    return mix(original, filtered, level);
}
