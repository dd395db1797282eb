#!/usr/bin/env bash
# Unpacks the AARs' classes into <build folder>/classes and builds every R class and the resource apk with aapt.
# Usage: build/android.sh [build folder, default target]
set -euo pipefail
T=$(realpath -m "${1:-target}"); FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
# R packages the project's code imports (voice.base and voice.rtvoice.agora keep their own R.java).
pkgs=(com.ixriza.sdk com.ixriza.sdk.avatar com.ixriza.sdk.base com.ixriza.sdk.component com.ixriza.sdk.im.base com.ixriza.sdk.media
      com.ixriza.sdk.push com.ixriza.sdk.push.base com.ixriza.sdk.user com.ixriza.sdk.user.base com.ixriza.sdk.user.email
      and.ixriza.war.ar.sultanmodule com.unity3d.player)
res=()
jar() { (cd $T/classes && unzip -qo "$1" -x 'META-INF/*' 2>/dev/null) || [ $? = 11 ]; }  # 11: the jar had no META-INF
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then jar "$j"; fi; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I $FW -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=and.ixriza.war.ar
P
