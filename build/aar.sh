#!/usr/bin/env bash
# Puts the classes of each AAR in target/aar on the class path (target/classes), links the res of the app and
# of the AARs with Debian's aapt, which makes every R, and tells Robolectric where the linked resources are.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$base/src/main/res" "$base/src/main/assets" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=com.hn.ros.android.gw.en:com.allelor.netApi:com.sc.googleputh:com.lorvavia.ad.max:com.lorvavia.ad.topon
skip=" ${AAR_SKIP_RES:-library} "   # AARs whose res are not linked (chuck's needs the old support library)
for aar in "$t"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    fi
    case "$skip" in *" ${name%-*} "*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    --auto-add-overlay --extra-packages "$pkgs" -I "$fw" -A "$base/src/main/assets" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorbenix.and.gg.en
PROPS
