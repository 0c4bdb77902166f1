/*
 * A serializable record of one face's fields as served, with getters, setters and identity by
 * objectId. Being Serializable lets a face travel as an intent extra and be stored inside the
 * serialized favourites list.
 */
package app.face.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One watch face as read from the backend; two faces are the same face when their objectIds are
 * equal.
 */
public class WatchFace implements Serializable {
    /**
     * The identity key: equals and hashCode read only this field.
     */
    private String objectId;
    /**
     * A relative path; the full address is the base URL from AppPreferences.getBaseUrl followed by
     * this value.
     */
    private String image;
    private int downloads;
    private String author;
    private String background;
    private String specification;
    private String language;
    /**
     * The details screen shows "Analog" when this is "12 Hours" and "Digital" for any other value.
     */
    private String timeformat;
    private String tag;
    private String title;
    private String type;
    private String category;
    /**
     * The face file's relative path, appended to the base URL when the file is downloaded.
     */
    private String url;
    private Date createdAt;
    private Date updatedAt;
    /**
     * The count shown as "Downloads" on the details screen and raised on the server after each
     * download; the downloads field is separate.
     */
    private int newdownloads;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeformat() {
        return timeformat;
    }

    public void setTimeformat(String timeformat) {
        this.timeformat = timeformat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getNewdownloads() {
        return newdownloads;
    }

    public void setNewdownloads(int newdownloads) {
        this.newdownloads = newdownloads;
    }

    @Override
    public boolean equals(Object other) {
        // A null objectId makes this false for every argument, the same object included;
        // instanceof also turns a null argument into false.
        return other instanceof WatchFace && objectId != null && objectId.equals(((WatchFace) other).objectId);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which agrees with equals because faces with null ids never compare
        // equal.
        return objectId == null ? 0 : objectId.hashCode();
    }
}
