#!/usr/bin/env bash
# Generates R (same final ids in every package that uses it), R2 copies, the resource APK
# and Robolectric's test_config.properties. Called by the build (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar/main
RDIR=$T/generated-sources/r
mkdir -p "$RDIR" $T/robolectric $T/test-classes/com/android/tools

# The app's own packages whose files use R
APP_PKGS="net.allerex.zaomeng.attendance net.allerex.zaomeng.classscore net.allerex.zaomeng.compoent_basic
 net.allerex.zaomeng.component_notice net.allerex.zaomeng.component_user net.allerex.zaomeng.component_web
 net.allerex.zaomeng.component_work net.allerex.zaomeng.doctor net.allerex.zaomeng.growth net.allerex.zaomeng.homework
 net.allerex.zaomeng.leave net.allerex.zaomeng.morality net.allerex.zaomeng.morning net.allerex.zaomeng.patrol
 net.allerex.zaomeng.performance net.allerex.zaomeng.repair net.allerex.zaomeng.schedule net.allerex.zaomeng.score
 net.allerex.zaomeng.signin net.allerex.zaomeng.story allerex.school.net.component_recommend"
# Packages that also use R2 (ButterKnife library ids)
R2_PKGS="net.allerex.zaomeng.repair net.allerex.zaomeng.signin net.allerex.zaomeng.story
 net.allerex.zaomeng.component_user allerex.school.net.component_recommend"

S_ARGS=(-S src/main/res)
PKGS=""
for d in "$AAR"/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S_ARGS+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && PKGS="$PKGS:$p"
    fi
done
for p in $APP_PKGS; do PKGS="$PKGS:$p"; done

rm -rf "$RDIR" && mkdir -p "$RDIR"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 19 --target-sdk-version 28 \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${S_ARGS[@]}" --extra-packages "${PKGS#:}" \
    -J "$RDIR" -F $T/robolectric/resources.ap_

for p in $R2_PKGS; do
    d="$RDIR/${p//.//}"
    sed -e 's/^public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_resource_apk=$ABS/$T/robolectric/resources.ap_
android_custom_package=net.allerex.zaomeng
PROPS
