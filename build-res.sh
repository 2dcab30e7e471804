#!/bin/sh
# Run by Maven at generate-sources: merges the classes of the AARs that Maven copied into
# target/aars/<scope> into target/aar-lib/<scope>/aars.jar, then has Debian's aapt make R and the
# resources apk (app resources first, then design, then appcompat-v7, then the other AARs').
set -e
cd target
rm -rf aar-x aar-lib
for dir in aars/*; do
    scope=$(basename "$dir")
    mkdir -p "aar-lib/$scope" "aar-x/$scope/classes"
    for aar in "$dir"/*.aar; do
        name=$(basename "$aar" .aar)
        unzip -qo "$aar" -d "aar-x/$scope/$name"
        if [ -f "aar-x/$scope/$name/classes.jar" ]; then
            unzip -qo "aar-x/$scope/$name/classes.jar" -d "aar-x/$scope/classes"
        fi
    done
    jar cf "aar-lib/$scope/aars.jar" -C "aar-x/$scope/classes" .
done
res="-S ../src/main/res"
for first in design appcompat-v7; do
    res="$res -S $(ls -d aar-x/compile/*."$first"-*/res)"
done
packages=""
for d in aar-x/compile/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -d "$d/res" ]; then
        case "$d" in *.design-*|*.appcompat-v7-*) ;; *) res="$res -S $d/res" ;; esac
        packages="$packages${packages:+:}$package"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J generated-sources/r -F resources.ap_
