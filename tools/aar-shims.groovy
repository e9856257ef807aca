// Runs in pom.xml before app.xml resolves its dependencies.
// 1. Gradle's strict versions arrive as [x,x] ranges, and mixed versions of a family break at run time: the
//    lifecycle and activity families are pinned here, into app.xml's dependencyManagement, jar and aar keys.
// 2. Gradle-published androidx POMs name sibling AARs without <type>, so Maven asks for jars that do not
//    exist. For each such node of the app's graph, install the AAR's classes.jar as that jar, with a marker
//    <jar>.aar-shim (holding the AAR's path) that android-build.groovy reads.
import org.apache.maven.RepositoryUtils
import org.apache.maven.model.Dependency
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.graph.DependencyVisitor
import org.eclipse.aether.installation.InstallRequest
import org.eclipse.aether.repository.LocalArtifactRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile

def sys = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def types = rs.artifactTypeRegistry
session.projects.findAll { it.packaging != 'pom' }.each { p ->
    [['androidx.lifecycle', p.properties.lc, 'common common-jvm common-java8 runtime runtime-android runtime-ktx ' +
      'runtime-ktx-android runtime-compose runtime-compose-android viewmodel viewmodel-android viewmodel-ktx ' +
      'viewmodel-savedstate viewmodel-compose viewmodel-compose-android livedata livedata-core livedata-core-ktx process service'],
     ['androidx.activity', p.properties.act, 'activity activity-ktx activity-compose']].each { g, v, names ->
        names.split(' ').each { a ->
            ['jar', 'aar'].each { t -> p.dependencyManagement.addDependency(new Dependency(groupId: g, artifactId: (g == 'androidx.lifecycle' ? 'lifecycle-' : '') + a, version: v, type: t)) }
        }
    }
    def deps = p.dependencies.collect { RepositoryUtils.toDependency(it, types) }
    def managed = (p.dependencyManagement?.dependencies ?: []).collect { RepositoryUtils.toDependency(it, types) }
    def repos = p.remoteProjectRepositories
    def arts = new LinkedHashSet()
    sys.collectDependencies(rs, new CollectRequest(deps, managed, repos)).root.accept(new DependencyVisitor() {
        boolean visitEnter(DependencyNode n) { if (n.dependency != null) arts << n.artifact; true }
        boolean visitLeave(DependencyNode n) { true }
    })
    arts.findAll { it.extension == 'jar' }.each { a ->
        if (rs.localRepositoryManager.find(rs, new LocalArtifactRequest(a, repos, null)).available) return
        try {
            sys.resolveArtifact(rs, new ArtifactRequest(a, repos, null))
        } catch (ArtifactResolutionException e) {
            def aarArt = new DefaultArtifact(a.groupId, a.artifactId, a.classifier, 'aar', a.version)
            File aar = sys.resolveArtifact(rs, new ArtifactRequest(aarArt, repos, null)).artifact.file
            File tmp = File.createTempFile(a.artifactId, '.jar')
            tmp.deleteOnExit()
            new ZipFile(aar).withCloseable { z ->
                def c = z.getEntry('classes.jar')
                if (c == null) new JarOutputStream(new FileOutputStream(tmp)).close()
                else tmp.withOutputStream { it << z.getInputStream(c) }
            }
            sys.install(rs, new InstallRequest().addArtifact(a.setFile(tmp)))
            new File(rs.localRepository.basedir, rs.localRepositoryManager.getPathForLocalArtifact(a) + '.aar-shim').text = aar.path
            log.info("aar-shim: ${a}")
        }
    }
}
