#!/usr/bin/env bash
# Unpacks the AARs, puts their classes in the output folder and links the app's resources with theirs
# through aapt: the R classes of the app and of each library, and the resource package.
# Usage: link-resources.sh <src/main> <folder of AARs> <R sources out> <target>
set -euo pipefail
main=$1 aars=$2 gen=$3 target=$4
mkdir -p "$gen" "$target/classes" "$target/unpacked"
res=(-S "$main/res")
packages=()
for file in "$aars"/*.aar; do
    aar="$target/unpacked/$(basename "$file" .aar)"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
