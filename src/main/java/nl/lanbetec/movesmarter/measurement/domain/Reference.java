/*
 * Mutable id, name, code and description holder with no JSON support.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public class Reference extends DomainObject {

    private Long id;
    private String name;
    private Long code;
    private String description;

    /**
     * Leaves every field null.
     */
    public Reference() { }
    
    public Reference(Long id, String name, Long code, String description) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * id has no setter, so only the four-argument constructor can give it a value.
     */
    public Long getId() {
        return id;
    }
}
