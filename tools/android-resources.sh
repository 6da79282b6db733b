#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts each AAR's classes.jar into target/classes
# (those that only the tests use into target/test-classes), runs Debian's aapt over the app's and
# the AARs' resources to make R and target/resources.apk, and writes the test_config.properties
# through which Robolectric finds them.
set -euo pipefail
target=$1
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/aar-res"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-res/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && unzip -qo "$aar")
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*')
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for aar in "$target"/test-aar/*.aar; do
    [ -f "$target/aar/$(basename "$aar")" ] && continue
    unzip -qo -d "$target/test-aar" "$aar" classes.jar
    (cd "$target/test-classes" && unzip -qo "$target/test-aar/classes.jar" -x 'META-INF/*')
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.galrono.nocrop
PROPS
