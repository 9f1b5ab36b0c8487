#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes (so javac and surefire see them)
# 2) aapt: src/main/res + src/main/assets + all AAR res -> target/resources.ap_ and R.java for the app + every library package
set -e
cd "$(dirname "$0")"
RES="-S src/main/res -A src/main/assets" PKGS=""
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf $d && unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d $d/res ] && RES="$RES -S $d/res"
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk $RES \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${PKGS#:}"
