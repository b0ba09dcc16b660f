/*
 * Opens the app's SQLite database through ORMLite and manages three entity tables: Partner,
 * PublicInstitution and Category. On first creation the tables are built, and on a version change
 * they are dropped and rebuilt, so all stored rows are lost. Each entity has two lazily created,
 * cached DAOs: one that throws checked SQLExceptions and one that wraps them as runtime
 * exceptions. clearTable empties one table and only logs failures.
 */
package com.zalriro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalriro.R;
import com.zalriro.logger.LogService;
import com.zalriro.models.Category;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper  extends OrmLiteSqliteOpenHelper {
	private static final String TAG = OrmLiteSqliteOpenHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "acar.db";
	/**
	 * Raising this number makes onUpgrade run on the next open, and that deletes every stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	// DAOs
	private Dao<Category, Integer> categoryDao = null;
	private Dao<Partner, Integer> partnerDao = null;
	private Dao<PublicInstitution, Integer> institutieDao = null;
	private RuntimeExceptionDao<Category, Integer> categoryRuntimeDao = null;
	private RuntimeExceptionDao<Partner, Integer> partnerRuntimeDao = null;
	private RuntimeExceptionDao<PublicInstitution, Integer> institutiRuntimeDao = null;

	public DatabaseHelper(Context ctx) {
		// The last argument makes ORMLite read the table configuration from the raw ormlite_config
		// resource.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Tables are created one after another, so an exception on PublicInstitution means
		// Category is never created, and the error is only logged.
		try {
			TableUtils.createTable(connectionSource, Partner.class);
			TableUtils.createTable(connectionSource, PublicInstitution.class);
			TableUtils.createTable(connectionSource, Category.class);
		} catch (SQLException e) {
			LogService.err(TAG, "got an exception while creating the Sql tables e=" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// The true argument tells dropTable to ignore errors, so a table that is missing does not
		// stop the others from being dropped.
		try {
			TableUtils.dropTable(connectionSource, Partner.class, true);
			TableUtils.dropTable(connectionSource, PublicInstitution.class, true);
			TableUtils.dropTable(connectionSource, Category.class, true);
		} catch (SQLException e) {
			LogService.err(TAG, "got an exception while dropTable the Sql tables e=" + e.getMessage());
		}
		// Rebuilds the empty tables after the drops, so the schema always matches the current
		// entity classes.
		onCreate(db, connectionSource);
	}

	@SuppressWarnings("rawtypes")
	public void clearTable(Class table) {
		try {
			// Deletes all rows but keeps the table. Failures are logged and not rethrown, so the
			// caller cannot tell whether the table was emptied.
			TableUtils.clearTable(getConnectionSource(), table);
		} catch (SQLException e) {
			LogService.err(
					TAG,
					"An esception occured while trying to clear "
							+ table.getSimpleName() + " table. Exception : "
							+ e.getMessage());
		}
	}

	/**
	 * The first call creates the DAO and stores it in the field, and later calls return that same
	 * instance.
	 */
	public Dao<Partner, Integer> getPartnerDao() throws SQLException {
		if (partnerDao == null)
			partnerDao = getDao(Partner.class);
		return this.partnerDao;
	}

	public Dao<Category, Integer> getCategoryDao() throws SQLException {
		if (categoryDao == null)
			categoryDao = getDao(Category.class);
		return this.categoryDao;
	}
	
	public Dao<PublicInstitution, Integer> getPublicInstitutionDao() throws SQLException {
		if (institutieDao == null)
			institutieDao = getDao(PublicInstitution.class);
		return this.institutieDao;
	}

	/**
	 * Runtime-exception variant: SQL errors come out as unchecked exceptions, so callers need no
	 * try/catch.
	 */
	public RuntimeExceptionDao<Partner, Integer> getPartnerExceptionDao() {
		if (partnerRuntimeDao == null)
			partnerRuntimeDao = getRuntimeExceptionDao(Partner.class);
		return this.partnerRuntimeDao;
	}
	
	public RuntimeExceptionDao<PublicInstitution, Integer> getPublicInstitutionExceptionDao() {
		if (institutiRuntimeDao == null)
			institutiRuntimeDao = getRuntimeExceptionDao(PublicInstitution.class);
		return this.institutiRuntimeDao;
	}

	public RuntimeExceptionDao<Category, Integer> getCategoryRuntimeDao() {
		if (categoryRuntimeDao == null)
			categoryRuntimeDao = getRuntimeExceptionDao(Category.class);
		return this.categoryRuntimeDao;
	}
}
