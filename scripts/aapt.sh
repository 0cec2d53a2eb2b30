#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that the initialize phase copied, puts their
# classes on the main or test class path, and makes R for the app and each AAR with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=()
for kind in main test; do
	out=target/classes
	[ "$kind" = test ] && out=target/test-classes
	mkdir -p "$out"
	for aar in target/aar-$kind/*.aar; do
		[ -e "$aar" ] || continue
		dir=target/aar/$(basename "$aar" .aar)
		rm -rf "$dir" && mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d "$out"
		done
		if [ "$kind" = main ]; then
			[ -d "$dir/res" ] && res+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J target/generated-sources/r -F target/resources.ap_
