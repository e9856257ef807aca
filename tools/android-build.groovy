// Phase initialize of app.xml: unpacks the AARs and puts their classes.jar (and libs/*.jar) on the class
// path, keeps the highest version of a library found twice, compiles against runtime deps too, runs
// Debian's aapt (app res + AAR res) into target/resources.ap_, writes the library R classes, checks that
// the tracked R.java has aapt's ids, and writes Robolectric's test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.ArtifactHandler
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Resource
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

File base = project.basedir, target = new File(project.build.directory)
String pkg = 'info.zaldanix.app', pkgPath = pkg.replace('.', '/')
def jarHandler = session.container.lookup(ArtifactHandler, 'jar')
def libs = [:] // g:a -> [version, dir]
def ver = { new ComparableVersion(it) }

// AAR res is written for aapt2; aapt1 needs <item type="id"> and knows no attr newer than API 29 (lStar).
def unpack = { File aar, File dir ->
    File done = new File(dir, '.unpacked')
    if (done.exists() && done.text == aar.path) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().findAll { !it.directory && (it.name in ['classes.jar', 'AndroidManifest.xml'] || it.name ==~ /(res|libs)\/.*/) }.each { e ->
            File out = new File(dir, e.name); out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
    File cj = new File(dir, 'classes.jar')
    if (!cj.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(cj)).close()
    File res = new File(dir, 'res')
    if (res.isDirectory()) res.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            String t = f.text, u = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr\s+name="android:lStar"\s*\/>/, '')
            if (u != t) f.text = u
        }
    }
    done.text = aar.path
}
project.artifacts.each { a ->
    File marker = new File("${a.file}.aar-shim")
    File aar = a.type == 'aar' ? a.file : (marker.exists() ? new File(marker.text.trim()) : null)
    if (aar == null) return
    File dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.baseVersion}")
    unpack(aar, dir)
    if (a.type == 'aar') { a.file = new File(dir, 'classes.jar'); a.artifactHandler = jarHandler }
    def prev = libs["${a.groupId}:${a.artifactId}"]
    if (prev == null || ver(a.baseVersion) > ver(prev[0])) libs["${a.groupId}:${a.artifactId}"] = [a.baseVersion, dir, a]
}
def extra = []
libs.each { ga, v ->
    new File(v[1], 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def o = v[2]
        def x = new DefaultArtifact(o.groupId, o.artifactId, o.version, o.scope == 'test' ? 'test' : 'compile', 'jar', 'aarlib-' + j.name, jarHandler)
        x.file = j; extra << x
    }
}
if (extra) project.resolvedArtifacts = new LinkedHashSet(project.artifacts + extra)
def off = new DefaultArtifactHandler('aar')
project.artifacts.groupBy { "${it.groupId}:${it.artifactId}:${it.classifier}" }.each { k, list ->
    def onCp = list.findAll { it.artifactHandler.addedToClasspath }
    if (onCp.size() < 2) return
    def best = onCp.max { ver(it.baseVersion) }
    best.scope = onCp.min { ['compile', 'provided', 'runtime', 'test'].indexOf(it.scope) }.scope
    onCp.findAll { !it.is(best) }.each { it.artifactHandler = off }
}
project.artifacts.findAll { it.scope == 'runtime' }.each { it.scope = 'compile' }

// aapt reads activities from the binary manifest: add the libraries' <activity> entries (ui-test-manifest).
File aaptDir = new File(target, 'aapt'), rAll = new File(aaptDir, 'r'), libR = new File(target, 'generated-sources/library-r')
[rAll, libR].each { it.deleteDir(); it.mkdirs() }
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def doc = dbf.newDocumentBuilder().parse(new File(base, 'src/main/AndroidManifest.xml'))
def app = doc.getElementsByTagName('application').item(0)
def resDirs = [], pkgs = new LinkedHashSet()
libs.each { ga, v ->
    File man = new File(v[1], 'AndroidManifest.xml'), res = new File(v[1], 'res')
    if (man.exists()) {
        def m = man.text =~ /package\s*=\s*"([^"]+)"/
        if (m.find()) pkgs << m.group(1)
        def acts = dbf.newDocumentBuilder().parse(man).getElementsByTagName('activity')
        for (int i = 0; i < acts.length; i++) app.appendChild(doc.importNode(acts.item(i), true))
    }
    if (res.list()) resDirs << res
}
File manifest = new File(aaptDir, 'AndroidManifest.xml'), apk = new File(target, 'resources.ap_')
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(manifest))
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path, '-J', rAll.path,
           '-S', new File(base, 'src/main/res').path] + resDirs.collectMany { ['-S', it.path] } +
          ['--extra-packages', (pkgs - pkg).join(':')]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + out)
rAll.eachFileRecurse { f ->
    String rel = rAll.toPath().relativize(f.toPath())
    if (f.file && rel != "$pkgPath/R.java") { File d = new File(libR, rel); d.parentFile.mkdirs(); d.text = f.text }
}
project.addCompileSourceRoot(libR.path)
def ids = { String text ->
    def m = [:], cls = null
    text.eachLine { l ->
        def c = l =~ /class (\w+) \{/, f = l =~ /static (?:final )?int (\w+) ?= ?(0x\w+);/
        if (c.find()) cls = c.group(1)
        if (f.find()) m["$cls.${f.group(1)}"] = f.group(2)
    }
    m
}
def want = ids(new File(base, "src/main/java/$pkgPath/R.java").text), got = ids(new File(rAll, "$pkgPath/R.java").text)
def bad = want.findAll { k, v -> got[k] != v }
if (bad) throw new IllegalStateException("tracked R.java differs from aapt: " + bad.collect { k, v -> "$k $v != ${got[k]}" })
File testRes = new File(target, 'generated-test-resources/robolectric'), cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=$pkg\n"
project.addTestResource(new Resource(directory: testRes.path))
