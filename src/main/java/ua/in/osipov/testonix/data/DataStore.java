/*
 * Declares the two tables, their columns and the provider and schema they belong to, as
 * annotations and string constants. TestOnixProvider and LoginManager use these constants as table
 * names, URI paths and column keys.
 */
package ua.in.osipov.testonix.data;

import com.annotatedsql.annotation.provider.Provider;
import com.annotatedsql.annotation.provider.URI;
import com.annotatedsql.annotation.sql.Autoincrement;
import com.annotatedsql.annotation.sql.Column;
import com.annotatedsql.annotation.sql.PrimaryKey;
import com.annotatedsql.annotation.sql.Schema;
import com.annotatedsql.annotation.sql.Table;

/**
 * The authority, database name and version given here must match TestOnixProvider.AUTHORITY and
 * TestOnixSchema's DB_NAME and DB_VERSION, which the provider opens.
 */
@Provider(name = "TestOnixProvider", authority = "ua.in.osipov.testonix.provider", schemaClass = DataStore.TEST_ONIX_SCHEMA)
@Schema(className = DataStore.TEST_ONIX_SCHEMA, dbName = "database.db", dbVersion = 1)
public interface DataStore {

    String TEST_ONIX_SCHEMA = "TestOnixSchema";

    @Table("user_table")
    public interface UserTable {
        /**
         * The URI path equals the table name. So the provider path "user_table" maps straight to
         * this table.
         */
        @URI
        String CONTENT_URI = UserTable.TABLE_NAME;
        String TABLE_NAME = "user_table";

        /**
         * The primary key has no autoincrement, so rows keep the user id supplied by the caller.
         * An insert with an existing id conflicts with the stored row.
         */
        @PrimaryKey
        @Column(type = Column.Type.INTEGER)
        String USER_ID = "_id";

        @Column(type = Column.Type.TEXT)
        String LOGIN = "login";

        @Column(type = Column.Type.TEXT)
        String AVATAR = "avatar";

        @Column(type = Column.Type.TEXT)
        String TOKEN = "token";

        /**
         * Defaults to 0. LoginManager restores a saved user only when this column is 1.
         */
        @Column(type = Column.Type.INTEGER, defVal = "0")
        String REMEMBER_ME = "remember_me";
    }

    @Table("octocats_table")
    public interface Octocats {
        @URI
        String CONTENT_URI = Octocats.TABLE_NAME;
        String TABLE_NAME = "octocats_table";

        /**
         * Autoincrement, so SQLite assigns ids for rows inserted without one.
         */
        @Autoincrement
        @Column(type = Column.Type.INTEGER)
        @PrimaryKey
        String ID = "_id";

        @Column(type = Column.Type.TEXT)
        String NAME = "name";

        @Column(type = Column.Type.TEXT)
        String TOKEN = "token";

        @Column(type = Column.Type.TEXT)
        String NUMBER = "number";

        @Column(type = Column.Type.TEXT)
        String URL_IMAGE = "url_image";
    }
}
