#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven resolved (their classes go to target/classes, or to
# target/test-classes for test-only ones), prepares their res/ for Debian's aapt 1 and runs aapt
# once to make R for the app and every library package, plus the resource table Robolectric loads.
# The support-library builds named in RELOCATE are left packed: the pom relocates them to androidx.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
RELOCATE="bga-banner refresh-layout-kernel"
rm -rf $T/aar $T/generated-sources/aapt && mkdir -p $T/aar $T/classes $T/test-classes $T/aapt $T/generated-sources/aapt
res=() pkgs=()
for scope in main test; do
  # The test list holds the main AARs too; each is unpacked once.
  for aar in $(tr ':' '\n' < $T/aar-$scope.txt | grep -v -x -F -f <([ $scope = test ] && tr ':' '\n' < $T/aar-main.txt) || true); do
    name=$(basename "$aar" .aar); d=$T/aar/$name
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    case " $RELOCATE " in *" ${name%-*} "*) ;; *)
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -x "META-INF/*" -d $out >/dev/null; done ;;
    esac
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 1 rejects <id name="x"/>; the same id as an <item> is what it reads.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/aapt -F $T/aapt/resources.ap_
