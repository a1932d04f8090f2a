#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin) after the AARs are copied to target/aar and target/aar-test.
# Puts each AAR's classes on the class path (target/classes, or target/test-classes for test AARs),
# then compiles the app's manifest, res/ and assets/ with the AARs' res/ into target/resources.ap_
# with Debian's aapt, generating R.java for the app and for each library package.
set -eu
cd "$(dirname "$0")"
out=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # aar-folder classes-folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        unzip -qo "$aar" classes.jar -d "$out/aar-tmp" 2>/dev/null || continue
        unzip -qo "$out/aar-tmp/classes.jar" -d "$2"
        rm -f "$out/aar-tmp/classes.jar"
    done
}

mkdir -p "$out/classes" "$out/test-classes" "$out/aar-tmp" "$out/generated-sources/r"
unpack_classes "$out/aar" "$out/classes"
unpack_classes "$out/aar-test" "$out/test-classes"

res_args=(-S src/main/res)
packages=()
rm -rf "$out/aar-res"
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-res/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" AndroidManifest.xml -d "$dir"
    unzip -qo "$aar" 'res/*' -d "$dir" 2>/dev/null || true
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    [ -d "$dir/res" ] || continue
    # aapt v1 knows no <id name="x"/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$framework" \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
