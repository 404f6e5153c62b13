/*
 * Field holder for a user document extending DocumentAbstract; it carries no Lombok annotation, so
 * no accessors are generated.
 */
package com.synefen.event.job.core.domain.documents;

public class UserDocument extends DocumentAbstract {
    private String id;

    private String name;

    private String number;

    private int sex;

    private String telephone;

    private String head_photo;

    private String im_identity;

    private int checkedStatus;

}
