// Part of the stand-in for the comic and novel sites (SiteServer): the small catalog that every
// site stand-in renders its pages from, read from catalog.json beside this file.
package standin;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Catalog {

    public static class Chapter {
        public String id;
        public String name;
        /** comic chapters: the image files under /img/ */
        public List<String> pages;
        /** novel chapters: the text */
        public String text;
    }

    public static class Book {
        public String id;
        public String name;
        public String author;
        public String status;
        public String update;
        public String intro;
        /** the category id that the category pages list it under */
        public String type;
        public List<Chapter> chapters;

        public Chapter chapter(String chapterId) {
            for (Chapter chapter : chapters) {
                if (chapter.id.equals(chapterId)) return chapter;
            }
            return null;
        }
    }

    public List<Book> comics;
    public List<Book> novels;

    public static Catalog load() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(SiteServer.DATA + "catalog.json")),
                StandardCharsets.UTF_8), Catalog.class);
    }

    /** The comics (or novels) whose name contains the key. */
    public List<Book> search(boolean novel, String key) {
        List<Book> found = new ArrayList<>();
        for (Book book : novel ? novels : comics) {
            if (key != null && !key.isEmpty() && book.name.contains(key)) found.add(book);
        }
        return found;
    }

    /** The comics (or novels) of one category. */
    public List<Book> ofType(boolean novel, String type) {
        List<Book> found = new ArrayList<>();
        for (Book book : novel ? novels : comics) {
            if (book.type.equals(type)) found.add(book);
        }
        return found;
    }

    public Book book(String id) {
        for (List<Book> books : List.of(comics, novels)) {
            for (Book book : books) {
                if (book.id.equals(id)) return book;
            }
        }
        return null;
    }
}
