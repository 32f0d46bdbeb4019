#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes into target/classes, their
# resources for aapt, which writes R.java for the app and each library and the resources apk.
set -e
T="$(pwd)/target"
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
RES=""
PKGS=""
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/> in values files
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
