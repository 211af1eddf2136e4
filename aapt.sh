#!/bin/bash
# Run by the build: unpacks the AARs in target/aar, puts their classes in target/classes, and has
# aapt compile all resources into target/resources.apk, with an R class for each library.
set -e
cd target/aar
res=
for aar in *.aar; do
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d ../classes
    [ -d "$d/res" ] || continue
    # aapt 1 knows neither API 31's resources nor some newer syntax
    rm -rf "$d"/res/*-v3[1-9]*
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' \
        -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item name="\1" type="dimen" format="fraction">\2<\/item>/g' {} +
    res="$res -S $d/res"
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p ../r
aapt package -f --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F ../resources.apk -m -J ../r \
    --custom-package androidx.appcompat --extra-packages "$packages"
javac -nowarn -d ../classes $(find ../r -name R.java)
