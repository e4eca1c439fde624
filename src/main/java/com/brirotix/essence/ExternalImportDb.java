/*
 * Plain record for one row of the EXTERNAL_IMPORT_DB table. ExternalImportDbDao fills it column by
 * column and reads it back through its getters when it binds a statement. It carries an id,
 * optional photo and video counts, an order exposed through Orderable, a completion flag, a
 * backoff value, a set of file counters and a service string.
 */
package com.brirotix.essence;

import unnamed.Orderable;

public class ExternalImportDb implements Orderable {

    /**
     * Stays null until a row is inserted; ExternalImportDbDao.x then writes the new row id here. A
     * null id leaves the _id parameter unbound, so SQLite picks one.
     */
    public Long id;
    /**
     * Boxed Integer so a missing count can be stored as SQL NULL. The primitive fields below map
     * to NOT NULL columns and default to 0 or false in the no-argument constructor.
     */
    public Integer photos;
	public Integer videos;
	public int order;
	public boolean comlete;
	public int backoff;
	public int toBeProcessed;
	public int processing;
	public int willNotBeProcessed;
	public int completed;
	public int totalFiles;
	public String externalService;

    public ExternalImportDb() {
    }

    /**
     * Parameters follow the DAO's column order, which ExternalImportDbDao.v relies on when it
     * passes cursor values positionally.
     */
    public ExternalImportDb(Long id, Integer photos, Integer videos, int order, boolean comlete, int backoff, int toBeProcessed, int processing, int willNotBeProcessed, int completed, int totalFiles, String externalService) {
        this.id = id;
        this.photos = photos;
        this.videos = videos;
        this.order = order;
        this.comlete = comlete;
        this.backoff = backoff;
        this.toBeProcessed = toBeProcessed;
        this.processing = processing;
        this.willNotBeProcessed = willNotBeProcessed;
        this.completed = completed;
        this.totalFiles = totalFiles;
        this.externalService = externalService;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPhotos() {
        return photos;
    }

    public void setPhotos(Integer photos) {
        this.photos = photos;
    }

    public Integer getVideos() {
        return videos;
    }

    public void setVideos(Integer videos) {
        this.videos = videos;
    }

    /**
     * Implements Orderable; the same int is stored in the quoted ORDER column.
     */
    @Override
    public int getOrder() {
        return order;
    }
    
    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isComlete() {
        return comlete;
    }

    public void setComlete(boolean comlete) {
        this.comlete = comlete;
    }

    public int getBackoff() {
        return backoff;
    }

    public void setBackoff(int backoff) {
        this.backoff = backoff;
    }

    public int getToBeProcessed() {
        return toBeProcessed;
    }

    public void setToBeProcessed(int toBeProcessed) {
        this.toBeProcessed = toBeProcessed;
    }

    public int getProcessing() {
        return processing;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }

    public int getWillNotBeProcessed() {
        return willNotBeProcessed;
    }

    public void setWillNotBeProcessed(int willNotBeProcessed) {
        this.willNotBeProcessed = willNotBeProcessed;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public void setTotalFiles(int totalFiles) {
        this.totalFiles = totalFiles;
    }

    public String getExternalService() {
        return externalService;
    }

    public void setExternalService(String externalService) {
        this.externalService = externalService;
    }

}
