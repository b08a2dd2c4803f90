#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): takes each AAR that Maven copied to target/aar,
# rewrites support-library ones to AndroidX, puts its classes on the class path (target/classes) and
# compiles its res/ with the app's through Debian's aapt into R classes and the binary resource package
# that Robolectric reads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
base=$1
out=$base/target
aars=$out/aar
work=$out/aar-unpacked
gen=$out/generated-sources/r
classes=$out/classes
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$classes" "$out/android" "$out/test-classes/com/android/tools"

# Support-library AARs (anything outside androidx and Google's own) go through jetifier first.
mappings=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  case $name in
    androidx.*|com.google.*) ;;
    *) unzip -p "$aar" classes.jar > "$work/classes.jar"
       if unzip -p "$work/classes.jar" > "$work/classes.bin" && grep -qa 'android/support/' "$work/classes.bin"; then
         mappings+=("$aar" "$work/$name.jetified.aar")
       fi ;;
  esac
done
if [ ${#mappings[@]} -gt 0 ]; then
  java -cp "$out/jetifier/*" "$base/tools/Jetify.java" "${mappings[@]}"
fi

res=()
packages=(com.ixdatro.common com.telrobex.chat com.telrobex.google)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$work/$name.jetified.aar" ] && aar=$work/$name.jetified.aar
  dir=$work/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  # aapt 1 reads no <id> tags (aapt 2's short form): write them as items.
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"\s*/>##g' {} +
  # Material is here for its classes alone (SmartRefresh checks for AppBarLayout); its resources need aapt 2.
  case $name in com.google.android.material.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$out/android/resources.apk"

# Debian's framework (API 29) has no android:lStar (API 31): androidx core reads it at the index of its own lStar.
find "$gen" -name R.java -exec sed -i -E \
  's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# ButterKnife's R2 for the common library: the same ids under another class name.
sed -e 's/public final class R {/public final class R2 {/' "$gen/com/ixdatro/common/R.java" > "$gen/com/ixdatro/common/R2.java"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$out/android/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.telrobex.person.user
EOT
