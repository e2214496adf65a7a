#!/bin/sh
# Run by Maven (generate-sources): sh aapt.sh ${project.build.directory}
# Needs Debian's aapt + android-framework-res. Unpacks the AARs copied to target/aar-{main,test}
# (classes -> target/classes or target/test-classes), runs aapt, writes test_config.properties.
set -eu
T=$1
APP=com.rennenia.blaguesetplaisanteries
EXTRA=com.rennenia.applib          # R packages to generate besides $APP (same ids)
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
unpack() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

libres=""
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  for aar in "$T"/aar-$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unpack "$aar" "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$classes"
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then   # aapt v1 does not know aapt2's shorthand <id name="x"/>
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
      libres="$libres -S $d/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # an R class for every library with a non-empty R.txt (as AGP does), except the checked-in androidx.core.R
    if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.core ]; then EXTRA="$EXTRA:$pkg"; fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

mkdir -p "$T/generated-sources/r"
# for -S the first match wins: the app's res first, then the libraries'
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $libres -A src/main/assets \
  -I "$FW" --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP
EOF
