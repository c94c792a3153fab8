#!/usr/bin/env bash
# Called by Maven in generate-sources (see pom.xml), with the build directory as its argument.
# Unpacks the AARs that copy-dependencies left under target/aars: their classes go where javac and
# the tests find them, their resources go to aapt with the app's. aapt (Debian's) then writes
# com.melrodex.snapup.R and the libraries' R classes, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
res=(-S src/main/res)
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in
        */androidx/test/*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/snapup-resources.apk"
# The committed com.melrodex.anytextview.R stays the only one: its ids are pinned in public.xml.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/snapup-resources.apk
android_custom_package=com.melrodex.snapup
PROPS
