#!/bin/sh
# Packs the manifest, src/main/res and src/main/assets with Debian's aapt into target/app-res.apk
# (Robolectric's resources, see src/test/resources/com/android/tools/test_config.properties) and
# writes aapt's R.java to target/generated-r (not compiled). Fails when any id there differs from
# the committed R.java, which is the one the code compiles against. Run from the project root.
set -e
R=src/main/java/jp/normelor/app/popla/alice/R.java
OUT=target/generated-r
mkdir -p $OUT
set -- package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
	-I /usr/share/android-framework-res/framework-res.apk -J $OUT -F target/app-res.apk
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
aapt "$@"

# "type.name=0x7f......" for every id of an R.java
ids() {
	awk '/static final class/ { t = $5 } /static final int / { sub(/;.*/, ""); print t "." $5 }' "$1" | sort
}
ids $OUT/jp/normelor/app/popla/alice/R.java > $OUT/ids-new.txt
ids $R > $OUT/ids-committed.txt
comm -23 $OUT/ids-new.txt $OUT/ids-committed.txt > $OUT/ids-diff.txt
if [ -s $OUT/ids-diff.txt ]; then
	echo "aapt ids differing from $R (pin them in res/values/public.xml):" >&2
	cat $OUT/ids-diff.txt >&2
	exit 1
fi
