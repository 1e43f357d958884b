#!/bin/sh
# Run by maven-antrun-plugin (pom.xml) at generate-sources: $1 = jetifier class path, then every AAR dependency.
# Jetifies support-library AARs, unzips all classes.jar into target/classes, links app + library res/ with aapt
# into target/app.apk and R classes (final ints; one per library package), writes Robolectric's test_config.properties.
set -e
jcp=$1; shift
T=target; rm -rf $T/aar $T/r; mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
cat > $T/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
@SuppressWarnings("deprecation") class Jetify { public static void main(String[] a) throws Exception {
  Set<FileMapping> m = new HashSet<>();
  for (int i = 1; i < a.length; i++) {
    File in = new File(a[i]), out = new File(a[0], i + "-" + in.getName());
    if (a[i].contains("/androidx/")) Files.copy(in.toPath(), out.toPath()); else m.add(new FileMapping(in, out));
  }
  Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
    .transform2(m, true, true); // copy unchanged libs too; leave libs that already use androidx alone
}}
JAVA
java -cp "$jcp" $T/Jetify.java $T/aar "$@"
S= P=
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  [ ! -d "$d/res" ] || { S="$S -S $d/res"; find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's|"@id/|"@+id/|g' {} +; }  # aapt2-only syntax
  [ ! -s "$d/R.txt" ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.apk
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/app.apk\n' \
  "$PWD" "$PWD" > $T/test-classes/com/android/tools/test_config.properties
