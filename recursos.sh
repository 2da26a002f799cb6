#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks each AAR, puts its classes on the class
# path, makes R for the app and for each library package with Debian's aapt, the resource package
# target/app.ap_, and the test_config.properties through which Robolectric loads it.
# Arguments: framework-res.apk, the compile AARs, the test AARs (each list space-separated).
set -euo pipefail
raiz=$(pwd)
framework=$1
aars="$raiz/target/aar"
rm -rf "$aars" "$raiz/target/generated-sources/r"
mkdir -p "$aars" "$raiz/target/classes" "$raiz/target/test-classes" "$raiz/target/generated-sources/r"

recursos=(-S "$raiz/src/main/res")
paquetes=()

desempacar() { # $1: the AAR, $2: where its classes go
    local dir="$aars/$(basename "$1" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
    rm -rf "$2/META-INF"
    if [ -d "$dir/res" ]; then recursos+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in $2; do desempacar "$aar" "$raiz/target/classes"; done
for aar in ${3:-}; do desempacar "$aar" "$raiz/target/test-classes"; done

extras=$(IFS=:; echo "${paquetes[*]}")
aapt package -f -m --auto-add-overlay -M "$raiz/src/main/AndroidManifest.xml" -I "$framework" \
    "${recursos[@]}" --extra-packages "$extras" -J "$raiz/target/generated-sources/r" \
    -F "$raiz/target/app.ap_"

mkdir -p "$raiz/target/test-classes/com/android/tools"
cat > "$raiz/target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$raiz/src/main/AndroidManifest.xml
android_resource_apk=$raiz/target/app.ap_
android_custom_package=com.telrinia.deqsaalmacen
EOF
