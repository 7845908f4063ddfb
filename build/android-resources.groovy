// Runs inside Maven (gmavenplus-plugin, phase generate-sources), with `project` bound
// to the MavenProject and dependencies already resolved for scope test.
//
// 1. Unpacks every AAR dependency (any scope) to target/aar/<groupId>/<artifactId>/.
// 2. Puts each AAR's classes.jar (and any libs/*.jar inside it) on the compile/test
//    class path by adding a jar artifact with the AAR's scope to the project's resolved artifacts
//    (Maven itself never puts an AAR on a class path).
// 3. Links src/main/res + the res/ of every non-test AAR with aapt against the API-29
//    framework-res.apk, writing R.java for the app package and, via --extra-packages,
//    for each library package, plus the compiled resource apk target/resources.ap_.
// 4. Writes com/android/tools/test_config.properties into target/test-classes so that
//    Robolectric (binary resources mode) loads target/resources.ap_.
// 5. Sets ${robolectric.android-all.dir} (folder of the resolved android-all jar) for surefire.
// 6. Writes target/test-classpath.txt (the full test class path) for a plain `java` launch.
// 7. Writes com.norvitra.BuildConfig: one String field per pom property `buildconfig.NAME`.
// 8. Adds each folder stubs/NAME as a source folder (stubs/server as a test source folder).
import org.apache.maven.artifact.Artifact
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def prop = { String k, String dflt -> (project.properties[k] ?: dflt) as String }
def aapt = prop('aapt.executable', 'aapt')
def frameworkRes = new File(prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk'))
def base = project.basedir
def target = new File(project.build.directory)
def manifest = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
def appRes = new File(base, prop('android.res', 'src/main/res'))
def appAssets = new File(base, prop('android.assets', 'src/main/assets'))
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')

if (!frameworkRes.isFile()) {
    throw new IllegalStateException("${frameworkRes} is missing: apt-get install -y aapt android-framework-res")
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def manifestPackage = { File f ->
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).documentElement.getAttribute('package')
}

def usesOwnR = { File jar, String pkg ->
    def needle = pkg.replace('.', '/') + '/R$'
    new ZipFile(jar).withCloseable { zf ->
        zf.entries().toList().any { e ->
            !e.directory && e.name.endsWith('.class') &&
                new String(zf.getInputStream(e).bytes, 'ISO-8859-1').contains(needle)
        }
    }
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// AARs are built with aapt2, whose resource syntax aapt 1 rejects in three places:
//  - <id name="x"/>                          -> <item type="id" name="x"/>
//  - <attr name="android:foo" format="..."/> inside <declare-styleable> (a use of a
//    framework attr, with a format aapt 1 takes for a redefinition) -> drop the format
//  - in layouts etc., @id/x used before the @+id/x that declares it -> @+id/x
def fixValuesForAapt1 = { File res ->
    if (!res.isDirectory()) return
    res.eachDir { d ->
        if (!d.name.startsWith('values')) {
            // aapt 1 wants an id declared before use: turn forward @id/ refs into @+id/
            d.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.getText('UTF-8')
                def u = t.replace('"@id/', '"@+id/')
                if (u != t) f.setText(u, 'UTF-8')
            }
            return
        }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def u = t.replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                     .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
                     .replaceAll(/(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")/, '$1$2')
                     .replaceAll(/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/, '$1')
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
}

def libResDirs = []
def libPackages = new LinkedHashSet<String>()
def added = []
def aars = project.artifacts.findAll { it.type == 'aar' }
aars.each { Artifact a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.unpacked-from')
    def id = "${a.file.absolutePath} ${a.file.length()} ${a.file.lastModified()}"
    if (!stamp.isFile() || stamp.text != id) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        fixValuesForAapt1(new File(dir, 'res'))
        stamp.text = id
    }
    def jars = []
    if (new File(dir, 'classes.jar').isFile()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').listFiles({ f -> f.name.endsWith('.jar') } as FileFilter)?.sort()?.each { jars << it }
    jars.eachWithIndex { File jar, int i ->
        def cp = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar',
                i == 0 ? 'aar-classes' : "aar-libs-${i}", jarHandler)
        cp.file = jar
        cp.dependencyTrail = a.dependencyTrail
        added << cp
    }
    if (a.scope != 'test') {   // test-only AARs (androidx.test:monitor ...) only need their classes
        def res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) libResDirs << res
        // an R class is only needed for a library package whose own classes use it
        def m = new File(dir, 'AndroidManifest.xml')
        def pkg = m.isFile() ? manifestPackage(m) : ''
        if (pkg && jars && usesOwnR(jars[0], pkg)) libPackages << pkg
    }
}
// Maven re-filters project.artifacts from the resolved set before every mojo
// (MavenProject.setArtifactFilter), so the jars must go into the resolved set itself.
def resolvedField = org.apache.maven.project.MavenProject.getDeclaredField('resolvedArtifacts')
resolvedField.accessible = true
def resolved = new LinkedHashSet<Artifact>((resolvedField.get(project) ?: project.artifacts) as Set<Artifact>)
resolved.addAll(added)
project.resolvedArtifacts = resolved
log.info("AAR classes on the class path: ${added.size()} jar(s) from ${aars.size()} AAR(s)")

def appPackage = manifestPackage(manifest)
libPackages.remove(appPackage)
// packages of vendored library sources in src/main/java that use their own R (pom property, ':'-separated)
prop('android.extra.packages', '').split(':').findAll { it }.each { libPackages << it }

// ---- aapt (skipped when nothing changed since the last link) ----
def inputs = [manifest]
[appRes, appAssets].findAll { it.isDirectory() }.each { d -> d.eachFileRecurse { inputs << it } }
aarRoot.eachDirRecurse { if (new File(it, '.unpacked-from').isFile()) inputs << new File(it, '.unpacked-from') }
def newest = inputs.collect { it.lastModified() }.max() ?: 0L
def stampFile = new File(target, 'aapt.cmd')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path,
           '-I', frameworkRes.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libResDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
cmd += ['-J', genDir.path, '-F', apk.path]
def cmdLine = cmd.join(' ')
if (apk.isFile() && genDir.isDirectory() && apk.lastModified() >= newest
        && stampFile.isFile() && stampFile.text == cmdLine) {
    log.info("aapt: ${apk.name} is up to date")
} else {
    genDir.deleteDir()
    genDir.mkdirs()
    apk.delete()
    log.info("aapt: linking ${libResDirs.size()} AAR res dirs, R for ${appPackage} + ${libPackages.size()} library packages")
    log.debug(cmdLine)
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.text
    def rc = p.waitFor()
    if (rc != 0) {
        throw new IllegalStateException("aapt failed (exit ${rc}):\n${cmdLine}\n${out}")
    }
    if (out.trim()) log.info(out.trim())
    stampFile.text = cmdLine
}
project.addCompileSourceRoot(genDir.path)

// ---- BuildConfig: settings that the build fills (pom properties buildconfig.NAME) ----
def bcDir = new File(target, 'generated-sources/buildconfig')
def bcFile = new File(bcDir, appPackage.replace('.', '/') + '/BuildConfig.java')
def jstr = { String s -> '"' + s.replace('\\', '\\\\').replace('"', '\\"') + '"' }
def bcFields = project.properties.findAll { k, v -> k.toString().startsWith('buildconfig.') }.sort()
        .collect { k, v -> "    public static final String ${k.toString().substring(12)} = ${jstr(v.toString())};" }
def bcText = "// Generated by build/android-resources.groovy from the pom's buildconfig.* properties.\npackage ${appPackage};\n\npublic final class BuildConfig {\n${bcFields.join('\n')}\n}\n"
bcFile.parentFile.mkdirs()
if (!bcFile.isFile() || bcFile.text != bcText) bcFile.text = bcText
project.addCompileSourceRoot(bcDir.path)

// ---- stubs/NAME: replacements and stand-ins, each its own source folder ----
new File(base, 'stubs').listFiles({ File f -> f.isDirectory() } as FileFilter)?.sort()?.each { File d ->
    if (d.name == 'server') project.addTestCompileSourceRoot(d.path) else project.addCompileSourceRoot(d.path)
}

// ---- Robolectric build-system API (binary resources) ----
def testOut = new File(project.build.testOutputDirectory, 'com/android/tools')
testOut.mkdirs()
def esc = { String s -> s.replace('\\', '\\\\') }
new File(testOut, 'test_config.properties').text = """\
android_merged_manifest=${esc(manifest.absolutePath)}
android_resource_apk=${esc(apk.absolutePath)}
android_merged_assets=${esc(appAssets.absolutePath)}
android_custom_package=${appPackage}
"""

// ---- where Robolectric finds android-all (surefire passes it as robolectric.dependency.dir,
//      with robolectric.offline=true, so Robolectric never downloads it itself) ----
def androidAll = resolved.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
if (androidAll != null) project.properties['robolectric.android-all.dir'] = androidAll.file.parentFile.absolutePath

// ---- full test class path, for a plain java launch outside surefire ----
new File(target, 'test-classpath.txt').text = project.testClasspathElements.join(File.pathSeparator)
