// Stand-in for the Forge mod loader's scan data: finds annotated classes and resources in the class
// path's directories.
package host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Class files under a '$' path and every jar on the class path are skipped, while Forge's scan
 * data covers each class of each mod file, nested ones too.
 */
public final class Scan {
    private static List<Class<?>> classes;

    private Scan() {
    }

    private static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(Scan.class.getClassLoader().getResources(""))) {
                if ("file".equals(url.getProtocol())) roots.add(Paths.get(url.toURI()));
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Paths.get(entry);
            if (Files.isDirectory(path)) roots.add(path.toAbsolutePath());
        }
        return roots;
    }

    /**
     * Files under the class path's directories whose relative path (with '/') passes the filter.
     */
    public static List<Path> resources(Predicate<String> filter) {
        List<Path> found = new ArrayList<>();
        for (Path root : roots()) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile)
                        .filter(file -> filter.test(root.relativize(file).toString().replace(File.separatorChar, '/')))
                        .sorted()
                        .forEach(found::add);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }

    public static String relative(Path file) {
        for (Path root : roots()) {
            if (file.startsWith(root)) return root.relativize(file).toString().replace(File.separatorChar, '/');
        }
        return file.toString();
    }

    public static synchronized List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        if (classes == null) {
            classes = new ArrayList<>();
            for (Path file : resources(path -> path.endsWith(".class") && !path.contains("$"))) {
                String name = relative(file).replace('/', '.').replaceAll("\\.class$", "");
                try {
                    // Classes are loaded here, uninitialised, to read their annotations; Forge
                    // reads annotations from class bytes without loading the classes.
                    classes.add(Class.forName(name, false, Scan.class.getClassLoader()));
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    // Classes that cannot be loaded carry no annotation the host looks for.
                }
            }
        }
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(annotation)) result.add(type);
        }
        return result;
    }
}
