/*
 * Round-trips one ReferenceEntity through greenDAO on Robolectric's SQLite. A DevOpenHelper opens
 * a writable database, DaoMaster makes a session, and the session's DAO inserts a row. The row is
 * then read back both by its generated key and by a query on networkType.
 */
package com.brarefen.basics.greendao.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brarefen.basics.entitys.ReferenceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The greenDAO classes store a ReferenceEntity in SQLite and read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferenceEntityDaoTest {

    @Test
    public void insertsAndReadsBackAReferenceEntity() {
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(
                RuntimeEnvironment.getApplication(), "reference.db").getWritableDb()).newSession();
        ReferenceEntityDao dao = session.getReferenceEntityDao();

        // The null first argument leaves the key to the database; insert returns the row id it
        // assigned, and load uses that id below.
        long id = dao.insert(new ReferenceEntity(null, "WIFI", 1700000000000L, "12.5", "3.1", "42"));
        // Clearing the session empties its identity scope, so load must build the entity from the
        // stored row instead of returning the cached instance that was just inserted.
        session.clear();

        ReferenceEntity read = dao.load(id);
        assertNotNull(read);
        assertEquals(Long.valueOf(id), read.get_id());
        assertEquals("WIFI", read.getNetworkType());
        assertEquals(1700000000000L, read.getTime());
        assertEquals("12.5", read.getDownloadSpeed());
        assertEquals("3.1", read.getUploadSpeed());
        assertEquals("42", read.getMs());

        List<ReferenceEntity> wifi = dao.queryBuilder()
                .where(ReferenceEntityDao$Properties.networkType.eq("WIFI")).list();
        // Exactly one row was inserted, so the networkType query must find exactly that one.
        assertEquals(1, wifi.size());
    }
}
