#version 330

uniform sampler2D InSampler;

// Von PostPassVisualUniformMixin je Frame beschrieben: Hue, Sättigung, Helligkeit, Kontrast.
layout(std140) uniform ColorAdjustConfig {
    float Hue;
    float Saturation;
    float Brightness;
    float Contrast;
};

in vec2 texCoord;

out vec4 fragColor;

vec3 rgbToHsv(vec3 c) {
    vec4 k = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);
    vec4 p = mix(vec4(c.bg, k.wz), vec4(c.gb, k.xy), step(c.b, c.g));
    vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));
    float d = q.x - min(q.w, q.y);
    float e = 1.0e-10;
    return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);
}

vec3 hsvToRgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    vec4 color = texture(InSampler, texCoord);
    vec3 hsv = rgbToHsv(color.rgb);
    // Hue ist ein Bruchteil einer Umdrehung (-1 bis 1).
    hsv.x = fract(hsv.x + Hue);
    hsv.y = clamp(hsv.y * Saturation, 0.0, 1.0);
    vec3 rgb = hsvToRgb(hsv) * Brightness;
    rgb = (rgb - 0.5) * Contrast + 0.5;
    fragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
