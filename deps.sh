#!/usr/bin/env bash
# Maven puts no AAR on a class path: fetches deps.txt ("group:version artifact...", .jar for a jar; test scope after
# "test"), unzips the classes into target/(test-)classes, links R with aapt2.
set -e
cd "$(dirname "$0")"
P=$PWD
[ -f target/deps.done ] && exit 0
mkdir -p target/gen target/test-classes/com/android/tools
s=compile
while read -r gv as; do
  [ $gv = test ] && s=test && continue
  for a in $as; do
    t=aar; [[ $a = *.jar ]] && t=jar a=${a%.jar}
    d+="<dependency><groupId>${gv%:*}</groupId><artifactId>$a</artifactId><version>${gv#*:}</version><type>$t</type><scope>$s</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
done <deps.txt
echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>$d</dependencies></project>" >target/deps.xml
mvn -B -q -f target/deps.xml -Dmaven.repo.local="$1" dependency:copy-dependencies -DoutputDirectory=aar -Dmdep.useSubDirectoryPerScope
cd target
for s in compile test; do
  o=classes; [ $s = test ] && o=test-classes
  for f in aar/$s/*.jar; do unzip -qo $f -d $o; done
  for f in aar/$s/*.aar; do
    x=${f%.aar}; unzip -qo $f -d $x
    for j in $x/classes.jar $x/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $o; done
    pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)
    [ -d $x/res ] || continue
    # framework-res.apk (API 29) lacks android:lStar
    grep -rl 'name="android:lStar"' $x/res | xargs -r sed -i 's/name="android:lStar"/name="android_lStar" format="float"/'
    aapt2 compile --dir $x/res -o $x.zip; r+=" -R $x.zip"
  done
done
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest $P/src/main/AndroidManifest.xml \
  --auto-add-overlay $r --extra-packages ${pk#:} --java gen -o resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tv.zhuiju\n' \
  $P/src/main/AndroidManifest.xml $P/target/resources.ap_ >test-classes/com/android/tools/test_config.properties
touch deps.done
