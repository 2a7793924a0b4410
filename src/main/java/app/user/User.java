package app.user;

public class User {
    public int id;
    public String name;
}
