#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths, builds the resources
# with Debian's aapt2 (R sources and target/resources.ap_) and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/x" "$t/aar/res" "$t/generated-sources/r"
links=()
packages=()
unpack() { # $1 aar, $2 classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$t/aar/x/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/aar/res/$name.zip"
        links+=(-R "$t/aar/res/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$t"/aar/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done
aapt2 compile --dir "$base/src/main/res" -o "$t/aar/res/app.zip"
extra=com.eldafen.nog_sdk
for p in "${packages[@]}"; do extra=$extra:$p; done
rm -rf "$t/generated-sources/r"/*
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
    --auto-add-overlay --warn-manifest-validation "${links[@]}" -R "$t/aar/res/app.zip" -A "$base/src/main/assets" \
    --java "$t/generated-sources/r" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
EOF
