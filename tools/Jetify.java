// Build step: rewrites support-library AARs (rxlifecycle-components, SmartRefresh) to AndroidX with
// jetifier-processor, and points rxlifecycle 0.6.1 at RxJava 1.3's name of the Completable transformer
// (RxJava 1.1's Completable.CompletableTransformer is Completable.Transformer since 1.2).
// Usage: java -cp <jetifier jars> tools/Jetify.java <in.aar> <out.aar> ...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

public class Jetify {
    /**
     * Maps the internal name of the nested RxJava class, so each reference to the old name in a
     * class file's constant pool, descriptors and signatures is renamed, and nothing else changes.
     */
    private static final SimpleRemapper RX = new SimpleRemapper(
            Map.of("rx/Completable$CompletableTransformer", "rx/Completable$Transformer"));

    public static void main(String[] args) throws Exception {
        Set<FileMapping> files = new HashSet<>();
        // Arguments are read as input/output pairs; the bound i + 1 < args.length drops an
        // unpaired last argument instead of indexing past the end.
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // The jetifier writes each output file from its input, so the remapping below must run
        // after this call and reads back what it wrote.
        processor.transform(files, false);
        // Starting at 1 visits only the output half of each pair: for "a.aar b.aar c.aar d.aar" it
        // rewrites b.aar and d.aar in place.
        for (int i = 1; i < args.length; i += 2) {
            File aar = new File(args[i]);
            Files.write(aar.toPath(), rewrite(Files.readAllBytes(aar.toPath()), true));
        }
    }

    /** Copies a zip, remapping the classes in it (and, in an AAR, in its classes.jar). */
    private static byte[] rewrite(byte[] zip, boolean aar) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip));
             ZipOutputStream zos = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // Compiled classes sit inside the nested classes.jar, so this recurses with aar
                // false, and only at that level are .class entries remapped.
                if (aar && e.getName().equals("classes.jar")) {
                    data = rewrite(data, false);
                } else if (!aar && e.getName().endsWith(".class")) {
                    // Flags 0 keep the stack map frames and max sizes as read, which holds because
                    // renaming a type changes no instruction.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, RX), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry carries over only the name, so every entry, changed or not, is
                // written with default settings.
                zos.putNextEntry(new ZipEntry(e.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
