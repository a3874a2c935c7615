#!/bin/bash
# Puts each unpacked AAR's classes on the classpath, then makes R (for the app and for each
# library package) and the resource APK that Robolectric loads, with Debian's aapt 1.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools" "$target/assets"
res_args=()
packages=()
for file in "$target"/aar/*.aar; do
    aar="$target/aar/$(basename "$file" .aar)"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.classes-done" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
        for lib in "$aar"/libs/*.jar; do
            if [ -f "$lib" ]; then unzip -qo "$lib" -d "$target/classes" -x "META-INF/*"; fi
        done
        touch "$aar/.classes-done"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 does not know <id name="x"/> in values files
        find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
packages+=(com.chad.library)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.ralrobex
PROPS
