#!/bin/sh
# Unpacks every AAR that Maven copied to target/aar-files (classes onto target/classes, resources
# under target/aars/NAME) and runs Debian's aapt to make R and the resource table.
set -e
T=target
mkdir -p $T/aars $T/classes "${R_OUT:-$T/generated-sources/r}"
res=""
pkgs="com.sina.anime:com.raltalix.swiper:com.facebook.react"
for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$T/aars/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # unzip answers 11 when a jar has none of the left-out names; Alipay's PayTask has its
    # stand-in under stubs/ (it would call Alipay's servers)
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*' 'com/alipay/sdk/app/PayTask*' || [ $? -eq 11 ]; fi
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "${R_OUT:-$T/generated-sources/r}" \
  -F "${AP_OUT:-$T/resources.ap_}" --extra-packages "$pkgs"
