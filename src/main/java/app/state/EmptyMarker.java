package app.state;

// Plain marker class with no fields
public class EmptyMarker {
}
