/*
 * Writes Type objects into the ObjectBox store and reports their ids. put reads every field
 * through the getters and sends the values in three chained native collect calls on the same
 * cursor. The first call opens the record with PUT_FLAG_FIRST, the second adds four more strings,
 * and the last adds the remaining strings and the int, carries the object's id and closes with
 * PUT_FLAG_COMPLETE. The last call returns the assigned id, which is written back into the object.
 * Property ids are copied once from Type_ into static fields.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for Type. Implements entity operations such as put (insert) or delete.
 */
public final class TypeCursor extends Cursor<Type> {

    /**
     * The same instance Type_ exposes, so getId here and Type_.getIdGetter give the same null-to-0
     * result.
     */
    private final static Type_.TypeIdGetter ID_GETTER = Type_.__ID_GETTER;

    /**
     * Property ids cached once at class load to tag each value in put; for domain this is 13,
     * taken from Type_.domain.
     */
    private final static int __ID_domain = Type_.domain.id;
    private final static int __ID_typeUrl = Type_.typeUrl.id;
    private final static int __ID_charSet = Type_.charSet.id;
    private final static int __ID_parseTypeList = Type_.parseTypeList.id;
    private final static int __ID_parseTypeStart = Type_.parseTypeStart.id;
    private final static int __ID_parseTypeName = Type_.parseTypeName.id;
    private final static int __ID_parseTypeUrl = Type_.parseTypeUrl.id;
    private final static int __ID_firstPageUrl = Type_.firstPageUrl.id;
    private final static int __ID_pageUrl = Type_.pageUrl.id;
    private final static int __ID_parseComicList = Type_.parseComicList.id;
    private final static int __ID_parseComicCover = Type_.parseComicCover.id;
    private final static int __ID_parseComicName = Type_.parseComicName.id;

    public TypeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Type_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Type entity) {
        // Delegates to the shared id getter, which turns a null id into 0.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Type entity) {
        String domain = entity.getDomain();
        // A null string is paired with 0 instead of its property id, so that slot carries no
        // property id; for example, a null domain gives __id1 = 0 instead of 13.
        int __id1 = domain != null ? __ID_domain : 0;
        String typeUrl = entity.getTypeUrl();
        int __id2 = typeUrl != null ? __ID_typeUrl : 0;
        String charSet = entity.getCharSet();
        int __id3 = charSet != null ? __ID_charSet : 0;
        String parseTypeList = entity.getParseTypeList();
        int __id4 = parseTypeList != null ? __ID_parseTypeList : 0;

        // The first of three calls on one record. It passes 0 as the id, because the real id goes
        // only into the last call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, domain, __id2, typeUrl, __id3, charSet, __id4, parseTypeList);

        String parseTypeName = entity.getParseTypeName();
        int __id5 = parseTypeName != null ? __ID_parseTypeName : 0;
        String parseTypeUrl = entity.getParseTypeUrl();
        int __id6 = parseTypeUrl != null ? __ID_parseTypeUrl : 0;
        String firstPageUrl = entity.getFirstPageUrl();
        int __id7 = firstPageUrl != null ? __ID_firstPageUrl : 0;
        String pageUrl = entity.getPageUrl();
        int __id8 = pageUrl != null ? __ID_pageUrl : 0;

        // Flags of 0 mark a middle call that adds to the same record, so the calls must stay in
        // the order first, middle, complete.
        collect400000(cursor, 0, 0,
                __id5, parseTypeName, __id6, parseTypeUrl, __id7, firstPageUrl, __id8, pageUrl);

        // Read here because only the final call carries the id.
        Long id = entity.getId();
        String parseComicList = entity.getParseComicList();
        int __id9 = parseComicList != null ? __ID_parseComicList : 0;
        String parseComicCover = entity.getParseComicCover();
        int __id10 = parseComicCover != null ? __ID_parseComicCover : 0;
        String parseComicName = entity.getParseComicName();
        int __id11 = parseComicName != null ? __ID_parseComicName : 0;

        // The final call passes the id (null becomes 0) and PUT_FLAG_COMPLETE. Its slots hold
        // three strings, an empty string slot (0, null), then parseTypeStart, followed by unused
        // 0, 0 pairs. parseTypeStart is always tagged with its property id, since an int has no
        // null case.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __id9, parseComicList,
                __id10, parseComicCover,
                __id11, parseComicName, 0, null,
                __ID_parseTypeStart, entity.getParseTypeStart(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Writes the returned id back into the object, so a Type put with id null then holds the
        // new id, and a later put of the same object passes that id instead of 0.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Stateless factory returned by Type_.getCursorFactory; each call builds a new TypeCursor
     * bound to the given transaction, native cursor handle and store.
     */
    static final class Factory implements CursorFactory<Type> {
        @Override
        public Cursor<Type> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TypeCursor(tx, cursor, boxStore);
        }
    }
}
