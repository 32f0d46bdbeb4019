/*
 * Plain holder for one folder's grid entry: an icon resource id, row id, backing table name,
 * display title and creation date string.
 */
package com.drabevan.pocketbookmarkfree;

public class GridData
{
    int icon, id;
    String tableName, folderTitle, dateCreated;

    public GridData(int icon, int id, String tableName, String folderTitle, String dateCreated) {
        this.icon = icon;
        this.id = id;
        this.tableName = tableName;
        this.folderTitle = folderTitle;
        this.dateCreated= dateCreated;
    }
}
