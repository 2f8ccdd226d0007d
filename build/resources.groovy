// Puts the AARs' classes on the class path and compiles the resources with Debian's aapt.
// Run by gmavenplus in generate-sources; `project` is Maven's project.
import java.util.zip.ZipInputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def rOut = new File(target, 'generated-sources/r')
def apk = new File(target, 'android/resources.ap_')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

def unzip = { File zip, File dest ->
    new ZipInputStream(zip.newInputStream()).withCloseable { zin ->
        for (def e = zin.nextEntry; e != null; e = zin.nextEntry) {
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); continue }
            f.parentFile.mkdirs()
            f.withOutputStream { it << zin }
        }
    }
}

// aapt1 rejects a few things that newer AAPT2-built AARs hold.
def fixValues = { File res ->
    res.eachDirMatch(~/values.*/) { dir ->
        dir.eachFileMatch(~/.*\.xml/) { f ->
            def text = f.getText('UTF-8')
            def fixed = text
                    .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                    .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
                    .replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            if (fixed != text) f.write(fixed, 'UTF-8')
        }
    }
}

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def classes = new File(dir, 'classes')
    def res = new File(dir, 'res')
    if (!classes.isDirectory()) {
        unzip(a.file, dir)
        classes.mkdirs()
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])
        jars.findAll { it.name.endsWith('.jar') && it.isFile() }.each { unzip(it, classes) }
        if (res.isDirectory()) fixValues(res)
    }
    a.file = classes
    a.artifactHandler = new DefaultArtifactHandler('jar').tap { addedToClasspath = true }
    if (res.isDirectory()) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.isFile() && rTxt.length() > 0) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

rOut.deleteDir()
rOut.mkdirs()
apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "${project.basedir}/src/main/AndroidManifest.xml",
           '-I', frameworkRes, '-S', "${project.basedir}/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-J', rOut.path, '--extra-packages', packages.join(':'), '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${err}")

// The committed R.java is the app's R: each resource that src/main/res defines must have the
// number there that aapt gave it (res/values/public.xml pins them).
def fields = { String src ->
    def map = [:]
    def cls = null
    src.eachLine { line ->
        def c = line =~ /class (\w+)/
        if (c.find()) cls = c.group(1)
        def m = line =~ /int (\w+)\s*=\s*(0x[0-9a-fA-F]+);/
        if (m.find()) map["${cls}.${m.group(1)}"] = Long.decode(m.group(2))
    }
    map
}
def defined = [] as Set
new File(project.basedir, 'src/main/res').eachDir { dir ->
    def type = dir.name.split('-')[0]
    dir.eachFile { f ->
        def text = f.getText('UTF-8')
        if (type == 'values') {
            (text =~ /<(string-array|string|color|style|item type="id")\s+name="([^"]+)"/).each { all, tag, name ->
                def t = tag.startsWith('item') ? 'id' : tag == 'string-array' ? 'array' : tag
                defined << "${t}.${name.replace('.', '_')}"
            }
        } else {
            defined << "${type}.${f.name.takeWhile { it != '.' }}"
            (text =~ /@\+id\/(\w+)/).each { all, name -> defined << "id.${name}" }
        }
    }
}
def generatedFile = new File(rOut, 'com/capstone/dllbot/R.java')
def generated = fields(generatedFile.text)
def committed = fields(new File(project.basedir, 'src/main/java/com/capstone/dllbot/R.java').text)
def wrong = defined.findAll { committed[it] == null || committed[it] != generated[it] }
if (wrong) throw new IllegalStateException("resources disagree with the committed R.java: ${wrong}")
generatedFile.delete()
