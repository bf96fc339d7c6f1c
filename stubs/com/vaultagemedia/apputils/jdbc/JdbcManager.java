// Stand-in for the host product's JdbcManager: only the members this project calls.
package com.vaultagemedia.apputils.jdbc;

public class JdbcManager {

    public enum DBTYPE { firebirdsql, mysql, sqlserver }
}
