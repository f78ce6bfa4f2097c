#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes into target/classes, runs Debian's aapt
# over the app's resources and the AARs' resources (R classes and target/resources.ap_), and tells
# Robolectric where the resource package and manifest are.
set -euo pipefail
aars="$1"
target="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aar-unpacked"
classes="$target/classes"
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$unpacked/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    # androidx AARs come only with Robolectric: their classes go to the tests, their res nowhere
    dest="$classes"
    case "$name" in androidx.*) dest="$target/test-classes" ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*'; fi
    done
    [ "$dest" = "$classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && [ "$pkg" != "com.drarelin.app" ] && packages+=("$pkg")
    fi
done

# the emoticon keyboard library's R class, which DeliveryResumeViewHolder names
packages+=("sj.qqkeyboard")
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.drarelin.app
PROPS
