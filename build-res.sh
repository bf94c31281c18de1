#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that pom.xml copies to target/aar, puts their
# classes where javac and Surefire see them, and links the app's resources with theirs through
# Debian's aapt into target/resources.ap_ (read by Robolectric) and the libraries' R classes.
# The app's own R.java is committed and keeps its ids (res/values/public.xml pins them).
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then
        # Debian's aapt reads no <id name="x"/> tag.
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ "$p" != androidx.appcompat ]; then pkgs+=("$p"); fi
    fi
done
for a in $T/aar-test/*.aar; do
    unzip -qo "$a" classes.jar -d $T/aar-x/test
    unzip -qo $T/aar-x/test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -F $T/resources.ap_ -J $T/generated-sources/r \
    --custom-package androidx.appcompat --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
