#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml), after the AARs are copied into target/aar-files:
# unpacks them, puts the AAR classes on the class path, makes R and the resources apk with Debian's aapt,
# writes Robolectric's test_config.properties and builds the native stand-ins in stubs/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native

# The app's manifest with the placeholder aapt does not know filled in.
sed 's/\${applicationId}/com.selderix.enterprisemodeldesktop/g' src/main/AndroidManifest.xml > $T/AndroidManifest.xml

res_args=() packages=()
for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -q -o "$f" -d "$d"
done
for aar in $T/aars/*/; do
    [ -f "$aar/classes.jar" ] && (cd $T/classes && jar xf "../../$aar/classes.jar")
    if [ -d "$aar/res" ] && [ -s "$aar/R.txt" ]; then
        # Debian's aapt rejects <id name=".."/> in values; the same as <item type="id"> compiles.
        find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $T/classes/META-INF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M $T/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets -I $FRAMEWORK \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.selderix.enterprisemodeldesktop
PROPS

JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
for c in stubs/native/*.c; do
    [ -e "$c" ] || continue
    gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
