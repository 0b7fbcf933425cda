#!/bin/sh
# Run by maven-antrun-plugin in generate-sources, cwd = project basedir.
# 1) unpack AAR classes into target/classes   2) aapt2-compile AAR res + app res
# 3) aapt2-link -> target/resources.ap_ + R.java (app packages + every AAR package with resources)
set -e
FW=/usr/share/android-framework-res/framework-res.apk   # API 29
APP_EXTRA_PKGS=com.baijiayun.livebase:com.baijiayun.liveuibase:com.baijiayun.live.ui:com.baijiayun.groupclassui:com.baijiayun.videoplayer.ui:org.jaltavia
B=$(pwd); T=$B/target; W=$T/aapt
rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W/aar" "$W/flat" "$T/classes" "$T/generated-sources/r"
x() { if command -v unzip >/dev/null; then unzip -qo "$1"; else jar xf "$1"; fi; }

PKGS=$APP_EXTRA_PKGS; LIBRES=
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$W/aar/$n
  mkdir -p "$d"; (cd "$d" && x "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && x "$j"); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$W/flat/$n.zip"
    LIBRES="$LIBRES -R $W/flat/$n.zip"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done

# android:attr/lStar (API 31, used by androidx.core >= 1.7) is missing from the API 29 framework-res:
# supply it from a one-attribute "android" package with the real public id.
mkdir -p "$W/lstar/res/values"
cat > "$W/lstar/res/values/lstar.xml" <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
echo '<manifest package="android"/>' > "$W/lstar/AndroidManifest.xml"
aapt2 compile --dir "$W/lstar/res" -o "$W/lstar.zip"
aapt2 link -o "$W/lstar.apk" --manifest "$W/lstar/AndroidManifest.xml" "$W/lstar.zip"

aapt2 compile --dir src/main/res -o "$W/flat/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FW" -I "$W/lstar.apk" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay $LIBRES -R "$W/flat/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$PKGS"
